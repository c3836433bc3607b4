/*
 * Checks, through a mocked sink, that the matcher accepts a call's argument only when it is a
 * string holding every string of the set made most recently, and that it rejects a non-string.
 */
package com.jaltatia.zephyr.common.mockito.extend;

import static org.mockito.Mockito.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class MapOfStringsMatcherTest {

    interface Sink {
        void send(Object message);
    }

    @Test
    public void matchesOnlyStringsThatContainEveryStringOfTheLatestSet() {
        Sink sink = mock(Sink.class);
        sink.send("alpha beta gamma");
        MapOfStringsMatcher matcher = new MapOfStringsMatcher();

        matcher.setStringsToMatch("alpha", "zeta");
        // The matcher is consulted when verify runs, so each verify sees the set made just before
        // it: "alpha beta gamma" lacks "zeta", but it holds both "gamma" and "alpha".
        verify(sink, never()).send(argThat(matcher));
        matcher.setStringsToMatch("gamma", "alpha");
        verify(sink).send(argThat(matcher));
    }

    @Test
    public void neverMatchesANonStringArgument() {
        Sink sink = mock(Sink.class);
        sink.send(42);
        verify(sink, never()).send(argThat(new MapOfStringsMatcher()));
    }
}
