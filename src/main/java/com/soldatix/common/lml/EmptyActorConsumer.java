/*
 * Ignores the actor it is given and returns nothing.
 */
package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.action.ActorConsumer;

/**
 * The ":empty" action: does nothing.
 */
public class EmptyActorConsumer implements ActorConsumer<Void, Object> {

    @Override
    public Void consume(Object actor) {
        // Void allows no value other than null.
        return null;
    }
}
