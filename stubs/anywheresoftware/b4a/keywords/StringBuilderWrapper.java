// Stand-in for the B4A runtime's StringBuilderWrapper: the text that SaxParser hands to an end tag.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper extends anywheresoftware.b4a.AbsObjectWrapper<StringBuilder> {
	public String ToString() {
		return getObject().toString();
	}
}
