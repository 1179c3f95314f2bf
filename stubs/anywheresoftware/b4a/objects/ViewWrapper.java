// Stand-in for the B4A runtime's ViewWrapper: a view's place and size, kept in the
// AbsoluteLayout parameters that the designer layouts use.
package anywheresoftware.b4a.objects;

import android.widget.AbsoluteLayout;

public class ViewWrapper<T extends android.view.View> extends anywheresoftware.b4a.AbsObjectWrapper<T> {
	private AbsoluteLayout.LayoutParams lp() {
		return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
	}

	public int getLeft() {
		return lp().x;
	}

	public void setLeft(int left) {
		lp().x = left;
	}

	public int getTop() {
		return lp().y;
	}

	public void setTop(int top) {
		lp().y = top;
	}

	public int getWidth() {
		return lp().width;
	}

	public void setWidth(int width) {
		lp().width = width;
	}

	public int getHeight() {
		return lp().height;
	}

	public void setHeight(int height) {
		lp().height = height;
	}
}
