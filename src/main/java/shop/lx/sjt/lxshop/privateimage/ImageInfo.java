/*
 * Data holder for one image: a numeric id, a path, a separate bigpath and a bucket display name,
 * each with a getter and a setter.
 */
package shop.lx.sjt.lxshop.privateimage;

public class ImageInfo {
	private int id;
	private String path;
	private String BucketDisplayName;
	private String bigpath;

	public String getBigpath() {
		return bigpath;
	}

	public void setBigpath(String bigpath) {
		this.bigpath = bigpath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBucketDisplayName() {
		return BucketDisplayName;
	}

	public void setBucketDisplayName(String bucketDisplayName) {
		BucketDisplayName = bucketDisplayName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
