package cat.ereza.sounds.nasty.helpers;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Cell tag for ImageAdapter. id holds a sound name string resource id, and it stays -1 until set.
 */
public class ImageViewHolder {
	private TextView text;
	private FrameLayout frameLayout;
	private int id;
	
	public ImageViewHolder() {
		this.text = null;
		this.frameLayout = null;
		this.id = -1;
	}
	
	public TextView getText() {
		return text;
	}
	
	public void setText(TextView text) {
		this.text = text;
	}
	
	public FrameLayout getFrameLayout() {
		return frameLayout;
	}
	
	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
}
