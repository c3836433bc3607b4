/*
 * Exercises the TestProperties bean helpers on a plain Person bean and on a bean whose getter
 * ignores its setter. It covers the getter and setter round trip, the builder that fixes or skips
 * properties, random population, and equality checked getter by getter.
 */
package com.jaltatia.zephyr.common.testutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class TestPropertiesTest {

    /**
     * Person mixes a primitive int, a boolean with an is-getter, a List, a File and the abstract
     * Number, so the helpers meet several kinds of property.
     */
    public static class Person {
        private String name;
        private int age;
        private boolean active;
        private List<String> tags;
        private File home;
        private Number weight;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public List<String> getTags() { return tags; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public File getHome() { return home; }
        public void setHome(File home) { this.home = home; }
        public Number getWeight() { return weight; }
        public void setWeight(Number weight) { this.weight = weight; }
    }

    /**
     * getName always returns "fixed" and setName discards its argument, so a round trip through
     * name fails unless name is ignored.
     */
    public static class BrokenGetter {
        public String getName() { return "fixed"; }
        public void setName(String name) { }
    }

    @Test
    public void testsTheGettersAndSettersOfAProperBean() {
        Person person = new Person();
        File home = new File("home");
        // The File is supplied for home and weight is skipped; the assertion shows the supplied
        // value is still on the bean after now().
        TestProperties.forBean(person).withValForProp(home, "home").ignoreProp("weight").now();
        assertEquals(home, person.getHome());
        TestProperties.testGettersAndSetters(new Person());
        TestProperties.forBeansByClass(Person.class);
        TestProperties.forBean(new BrokenGetter()).ignoreProp("name").now();
    }

    @Test(expected = AssertionError.class)
    public void failsWhenAGetterDoesNotReturnWhatItsSetterGot() {
        TestProperties.forBeansByClass(BrokenGetter.class);
    }

    @Test
    public void populatesABeanThroughItsSetters() {
        Person person = new Person();
        TestProperties.populateBeanWithRandomData(person);
        assertNotNull(person.getName());
        assertNotNull(person.getTags());
    }

    @Test
    public void verifiesBeansEqualGetterByGetter() throws Exception {
        Person first = new Person();
        Person second = new Person();
        first.setName("ann");
        second.setName("ann");
        TestProperties.verifyBeansEqual(first, second);
        second.setAge(3);
        // verifyBeansEqual reports a difference by throwing AssertionError, so catching it is the
        // passing path, and falling through to the throw below fails the test.
        try {
            TestProperties.verifyBeansEqual(first, second);
        } catch (AssertionError expected) {
            return;
        }
        throw new AssertionError("beans of different age were taken as equal");
    }
}
