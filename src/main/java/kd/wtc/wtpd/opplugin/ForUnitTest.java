/*
 * Declares an empty public class with no fields or methods.
 */
package kd.wtc.wtpd.opplugin;

public class ForUnitTest {
}
