/*
 * Stand-in for GigaSpaces' org.openspaces.core.GigaSpace, which only GigaSpaces' own repository
 * serves: a handle on one space of the in-memory grid in stubs/.
 */
package org.openspaces.core;

public class GigaSpace {

    private final Space space;

    public GigaSpace(String spaceName) {
        this.space = new Space(spaceName);
    }

    public Space getSpace() {
        return space;
    }

    public static final class Space {

        private final String name;

        Space(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getURL() {
            return "mem://localhost/" + name;
        }
    }
}
