// Stand-in for the B4A RandomAccessFile library: a file opened for reading or writing, and
// WriteObject/ReadObject of lists, strings, booleans and custom types (public fields by name).
package anywheresoftware.b4a.randomaccessfile;

import java.io.*;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;

	public void Initialize(String dir, String name, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new File(dir, name), readOnly ? "r" : "rw");
	}

	public void WriteObject(Object o, boolean compress, long position) throws Exception {
		file.seek(position);
		// The compress argument is ignored, so objects are always written uncompressed. B4A's
		// RandomAccessFile compresses the data when it is true.
		write(file, o);
	}

	public Object ReadObject(long position) throws Exception {
		file.seek(position);
		return read(file);
	}

	public void Close() throws IOException {
		file.close();
	}

	private static void write(DataOutput out, Object o) throws Exception {
		if (o instanceof java.util.List) {
			out.writeByte('L');
			out.writeInt(((java.util.List<?>) o).size());
			for (Object item : (java.util.List<?>) o)
				write(out, item);
		} else if (o instanceof String) {
			out.writeByte('S');
			out.writeUTF((String) o);
		} else if (o instanceof Boolean) {
			out.writeByte('B');
			out.writeBoolean((Boolean) o);
		} else {
			out.writeByte('T');
			out.writeUTF(o.getClass().getName());
			out.writeInt(o.getClass().getFields().length);
			for (java.lang.reflect.Field f : o.getClass().getFields()) {
				out.writeUTF(f.getName());
				write(out, f.get(o));
			}
		}
	}

	private static Object read(DataInput in) throws Exception {
		switch (in.readByte()) {
		case 'L':
			java.util.List<Object> list = new java.util.ArrayList<>();
			for (int i = in.readInt(); i > 0; i--)
				list.add(read(in));
			return list;
		case 'S':
			return in.readUTF();
		case 'B':
			return in.readBoolean();
		default:
			Class<?> c = Class.forName(in.readUTF());
			Object o = c.getDeclaredConstructor().newInstance();
			for (int i = in.readInt(); i > 0; i--)
				c.getField(in.readUTF()).set(o, read(in));
			return o;
		}
	}
}
