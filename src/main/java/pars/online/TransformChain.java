/*
 * Composes Transforms. transform passes the bytes through the children in the reverse of the order
 * given, and each child receives the previous output. So a chain built from {decryptor,
 * keyedCipher} runs keyedCipher first and then decryptor. A null or empty child array returns the
 * input array unchanged.
 */
package pars.online;

import java.util.Vector;

/**
 * <p>Title: TransformChain</p>
 * <p>Description: applies its child transforms, last child first.</p>
 */

public final class TransformChain extends Transform {

    private Vector children = new Vector();

    public TransformChain() {
    }

    public TransformChain(Transform[] children) {
        this();

        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                addChild(children[i]);
            }
        }
    }

    private void addChild(Transform child) {
        this.children.addElement(child);
    }


    public final byte[] transform(byte[] bytes)
            throws TransformException {

        int i;
        byte[] bs;
        Transform child;

        bs = bytes;
        for (i = this.children.size() - 1; i >= 0; i--) {
            child = (Transform) this.children.elementAt(i);
            bs = child.transform(bs);
        }

        return bs;
    }

}
