/*
 * A Hashtable subclass that adds no members of its own.
 */
package pars.online;

import java.util.Hashtable;

public final class Cache extends Hashtable {
}
