/*
 * One byte-array step that can fail with TransformException; KeyedCipher and PassThroughCipher
 * implement it.
 */
package pars.online;

public abstract class Transform {

	public abstract byte[] transform(byte[] bytes) throws TransformException;
}
