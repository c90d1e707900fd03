package shop.lx.sjt.lxshop.privateimage;

/**
 * One album bucket: its name, image count and cover path (null when no cover was found).
 */
public class BucketDisplay {
    private String name;
    private int count;
    private String firstUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }
}
