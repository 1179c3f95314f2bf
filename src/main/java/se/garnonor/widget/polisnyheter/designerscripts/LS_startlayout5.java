/*
 * Sizes and places three views from the screen's width, height and scale: panelmain, wvinstruktion
 * and webview1. LS_general positions all three, while the two size-specific methods only reset
 * wvinstruktion's height from webview1's current height.
 */
package se.garnonor.widget.polisnyheter.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.HashMap;

public class LS_startlayout5{

public static void LS_320x480_1 (HashMap<String, ViewWrapper<?>> _guiviews, int _width, int _height, float _scale) {
LayoutBuilder.setScaleRate(0.3);
// Fills the height above webview1, less a 42*scale gap and a 5*scale margin at each end; for
// example, height 480, scale 1 and webview1 height 50 give 480-50-42-10 = 378.
_guiviews.get("wvinstruktion").setHeight((int) ((100d*_height/100-(_guiviews.get("webview1").getHeight()))-42d*_scale-5d*2*_scale));
}
public static void LS_480x320_1 (HashMap<String, ViewWrapper<?>> _guiviews, int _width, int _height, float _scale) {
LayoutBuilder.setScaleRate(0.3);
// Keeps a 20*scale gap above webview1 instead of the portrait method's 52*scale.
_guiviews.get("wvinstruktion").setHeight((int) ((100d*_height/100-(_guiviews.get("webview1").getHeight()))-2d*_scale*10));
}
public static void LS_general (HashMap<String, ViewWrapper<?>> _guiviews, int _width, int _height, float _scale) {
LayoutBuilder.setScaleRate(0.3);
_guiviews.get("panelmain").setLeft(_guiviews.get("panelmain").getLeft());
_guiviews.get("panelmain").setWidth((int) (100d*_width/100-(_guiviews.get("panelmain").getLeft())));
_guiviews.get("panelmain").setTop(_guiviews.get("panelmain").getTop());
_guiviews.get("panelmain").setHeight((int) (100d*_height/100-(_guiviews.get("panelmain").getTop())));
// The scale rate string is computed but its result is not used
BA.NumberToString(((100d*_width/100+100d*_height/100)/(320d*_scale+480d*_scale)-1)*3);
_guiviews.get("wvinstruktion").setLeft((int) (15d*_scale));
_guiviews.get("wvinstruktion").setWidth((int) (100d*_width/100-(15d*_scale)-(15d*_scale)));
_guiviews.get("wvinstruktion").setTop((int) (50d*_scale));
// Reads webview1's top before the lines below move it.
_guiviews.get("wvinstruktion").setHeight((int) ((_guiviews.get("webview1").getTop())-(10d*_scale)-(50d*_scale)));
_guiviews.get("webview1").setWidth((int) (100d*_width/100));
_guiviews.get("webview1").setHeight((int) (50d*_scale));
_guiviews.get("webview1").setTop((int) (100d*_height/100-(_guiviews.get("webview1").getHeight())));
// Replaces the top set just above, so webview1 sits 55*scale from the bottom and leaves 5*scale
// below its 50*scale height.
_guiviews.get("webview1").setTop((int) (100d*_height/100-_scale*55d));
_guiviews.get("webview1").setLeft((int) (0d*100*_width/100));
}
}
