package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.impl.DefaultLmlParser;

/**
 * The strict default parser that can also fill a view's {@code @LmlActor} fields on demand, from
 * all the actors parsed so far (the map of actor IDs is never cleared).
 */
public class CommonLmlParser extends DefaultLmlParser {

    public CommonLmlParser(LmlData data) {
        super(data);
    }

    public <View> void processLmlFieldAnnotations(View view) {
        // Exposes the protected field processing to callers such as LmlUtils.
        processViewFieldAnnotations(view);
    }
}
