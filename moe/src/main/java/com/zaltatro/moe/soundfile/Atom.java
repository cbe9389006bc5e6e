/*
 * Builds a tree of boxes in memory and serializes it as a 4-byte big-endian size, a 4-character
 * type packed into an int, an optional version byte with three flag bytes, and then either raw
 * data or the children's bytes. An atom holds data or children, never both. The size is recomputed
 * only when this atom's own data or children change, and a parent reads each child's size at the
 * moment addChild is called. Children should therefore be complete before they are added, because
 * toBytes allocates its buffer from the stored size.
 */
package com.zaltatro.moe.soundfile;

class Atom {
    /**
     * Total serialized length in bytes: header, optional version and flags, and payload.
     */
    private int size;
    private int type;
    /**
     * -1 means the atom has no version and flags fields; any value of 0 or more adds four bytes.
     */
    private byte version;
    /**
     * Only the low 24 bits are written by toBytes.
     */
    private int flags;
    private byte[] data;
    private Atom[] children;

    /**
     * creates an atom without version and flags
     *
     * @param typeString - String representing the atom type
     */
    public Atom(String typeString) {
        // 8 bytes: the size field plus the type field.
        size = 8;
        type = parseType(typeString);
        data = null;
        children = null;
        version = -1;
        flags = 0;
    }

    public Atom(String typeString, byte version, int flags) {
        // 12 bytes: the 8-byte header plus the version byte and three flag bytes.
        size = 12;
        type = parseType(typeString);
        data = null;
        children = null;
        this.version = version;
        this.flags = flags;
    }

    /**
     * update the size of the atom
     */

    private void updateSize() {
        // Example: a versioned atom with 10 data bytes gets 8 + 4 + 10 = 22.
        int newSize = 8;
        if (version >= 0) {
            newSize += 4;
        }
        if (data != null) {
            newSize += data.length;
        } else if (children != null) {
            for (Atom child : children) {
                newSize += child.getSize();
            }
        }

        size = newSize;
    }

    /**
     * returns the size of the atom
     */
    public int getSize() {
        return size;
    }


    /**
     * Packs the first four characters big-endian; "ftyp" becomes 0x66747970. Extra characters are
     * ignored, and a string shorter than four throws StringIndexOutOfBoundsException.
     */
    private int parseType(String type_str) {
        int result = 0;
        result |= (((byte) type_str.charAt(0)) << 24);
        result |= (((byte) type_str.charAt(1)) << 16);
        result |= (((byte) type_str.charAt(2)) << 8);
        result |= (((byte) type_str.charAt(3)) << 0);

        return result;
    }

    /**
     * returns the type string version of the atom type
     */
    public String getType() {
        // Unpacks the type int back into four characters, highest byte first.
        String result = "";
        result += (char) ((byte) ((type >> 24) & 0xFF));
        result += (char) ((byte) ((type >> 16) & 0xFF));
        result += (char) ((byte) ((type >> 8) & 0xFF));
        result += (char) ((byte) ((type >> 0) & 0xFF));

        return result;
    }

    /**
     * set the data of the atom
     */
    public boolean setData(byte[] bytes) {
        boolean result;
        // Refused when the atom already has children or the array is null, so data cannot be
        // cleared once set; the array is stored, not copied.
        if ((children != null) || (bytes == null)) {
            result = false;
        } else {
            data = bytes;
            updateSize();

            result = true;
        }

        return result;
    }

    /**
     * return the data of the atom
     */

    public byte[] getData() {
        return data;
    }

    /**
     * add the given atom to the end of the child list
     */

    public boolean addChild(Atom child) {
        boolean result = false;

        // Refused when the atom holds data or the child is null; otherwise the array is regrown by
        // one and copied on each addition.
        if ((data != null) || (child == null)) {
            result = false;
        } else {
            int numChildren = 1;
            if (children != null) {
                numChildren += children.length;
            }

            Atom[] newChildren = new Atom[numChildren];

            if (children != null) {
                System.arraycopy(children, 0, newChildren, 0, children.length);
            }
            newChildren[numChildren - 1] = child;

            children = newChildren;
            updateSize();

            result = true;
        }

        return result;
    }

    /**
     * return the child with the given type
     */
    public Atom getChild(String path) {
        Atom result = null;
        if (children != null) {
            // Splits off only the first dotted segment, so "moov.trak" matches the first child of
            // type moov and then looks for trak inside it; returns null if any segment is not
            // found.
            String[] types = path.split("\\.", 2);
            for (Atom atom : children) {
                if (atom.getType().equals(types[0])) {
                    result = (types.length == 1) ? atom : atom.getChild(types[1]);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * return the bytes representation of this atom
     */

    public byte[] toBytes() {
        // Layout: size, type, then version and flags if present, then the payload starting at
        // offset 8 or 12.
        byte[] atom_bytes = new byte[size];
        int offset = 0;

        atom_bytes[offset++] = (byte) ((size >> 24) & 0xFF);
        atom_bytes[offset++] = (byte) ((size >> 16) & 0xFF);
        atom_bytes[offset++] = (byte) ((size >> 8) & 0xFF);
        atom_bytes[offset++] = (byte) ((size >> 0) & 0xFF);

        atom_bytes[offset++] = (byte) ((type >> 24) & 0xFF);
        atom_bytes[offset++] = (byte) ((type >> 16) & 0xFF);
        atom_bytes[offset++] = (byte) ((type >> 8) & 0xFF);
        atom_bytes[offset++] = (byte) ((type >> 0) & 0xFF);

        if (version >= 0) {
            atom_bytes[offset++] = version;
            atom_bytes[offset++] = (byte) ((flags >> 16) & 0xFF);
            atom_bytes[offset++] = (byte) ((flags >> 8) & 0xFF);
            atom_bytes[offset++] = (byte) ((flags >> 0) & 0xFF);
        }

        if (data != null) {
            // The offset is not advanced because nothing follows the data.
            System.arraycopy(data, 0, atom_bytes, offset, data.length);
        } else if (children != null) {
            for (Atom child : children) {
                byte[] child_bytes = child.toBytes();
                System.arraycopy(child_bytes, 0, atom_bytes, offset, child_bytes.length);
                offset += child_bytes.length;
            }
        }
        return atom_bytes;
    }

    /**
     * return a string representation of the bytes
     */

    public String toString() {

        // Renders the serialized bytes as comma-separated hex, eight per line; new Atom("free")
        // gives one line starting 0x00, 0x00, 0x00, 0x08.
        String str = "";
        byte[] atom_bytes = toBytes();

        for (int i = 0; i < atom_bytes.length; i++) {

            // Starts a new line before bytes 8, 16 and so on.
            if ((i % 8 == 0) && (i > 0)) {
                str += "\n";
            }
            str += String.format("0x%02X", atom_bytes[i]);

            if (i < (atom_bytes.length - 1)) {
                str += ",";

                // Puts a space after each comma except at the end of a line of eight.
                if ((i % 8) < 7) {
                    str += " ";
                }
            }
        }
        str += "\n";
        return str;
    }

}
