// Stand-in for the B4A runtime's SaxParser: parses XML with the JDK's SAX parser and raises
// <prefix>_startelement and <prefix>_endelement on the module that initialized it.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser {
	public final anywheresoftware.b4a.objects.collections.List Parents = new anywheresoftware.b4a.objects.collections.List();
	private BA ba;

	public static class AttributesWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Attributes> {
	}

	public void Initialize(BA ba) {
		this.ba = ba;
		Parents.Initialize();
	}

	public void Parse(java.io.InputStream in, final String eventName) throws Exception {
		final StringBuilderWrapper text = new StringBuilderWrapper();
		javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String name, Attributes attributes) {
				AttributesWrapper aw = new AttributesWrapper();
				aw.setObject(attributes);
				text.setObject(new StringBuilder());
				ba.raiseEvent(null, eventName + "_startelement", uri, name, aw);
				Parents.Add(name);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.getObject().append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String name) {
				Parents.RemoveAt(Parents.getSize() - 1);
				ba.raiseEvent(null, eventName + "_endelement", uri, name, text);
			}
		});
		in.close();
	}
}
