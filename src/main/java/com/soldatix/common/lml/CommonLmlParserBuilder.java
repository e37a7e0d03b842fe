package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.impl.AbstractLmlParser;
import com.github.czyzby.lml.util.LmlParserBuilder;

/**
 * An {@link LmlParserBuilder} whose {@code build()} returns a {@link CommonLmlParser}.
 */
public class CommonLmlParserBuilder extends LmlParserBuilder {

    /**
     * Lets LmlUtils cast parsers built through this builder to CommonLmlParser.
     */
    @Override
    protected AbstractLmlParser getInstanceOfParser(LmlData data) {
        // Called from the super constructor, so this class must not rely on its own fields.
        return new CommonLmlParser(data);
    }
}
