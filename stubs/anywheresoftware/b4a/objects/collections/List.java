// Stand-in for the B4A runtime's List: a java.util.List with the members the code calls.
package anywheresoftware.b4a.objects.collections;

public class List extends anywheresoftware.b4a.AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new java.util.ArrayList<>());
	}

	public int getSize() {
		return getObject().size();
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void InsertAt(int index, Object item) {
		getObject().add(index, item);
	}

	public int IndexOf(Object item) {
		return getObject().indexOf(item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	public void Clear() {
		getObject().clear();
	}
}
