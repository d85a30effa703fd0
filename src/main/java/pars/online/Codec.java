/*
 * A two-way byte transform; ByteCodec uses Base64Codec through it.
 */
package pars.online;

public interface Codec {

	public byte[] decode(byte[] src) throws DecodeException;

	public byte[] encode(byte[] src) throws DecodeException;
}
