package shop.lx.sjt.lxshop.JSON_object;

import android.graphics.drawable.Drawable;

// One video row filled by MediaActivity2: name, relative path and its first-frame picture.
public class VideoArrayObject {
    private String name;
    private String path;
    private Drawable drawable;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
