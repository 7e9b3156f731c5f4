package cn.fenrilio.android.widget.tabbar;

/** One tab of a TabBar: its text. */
public class Cate {
	private final String text;

	public Cate(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
