package shop.lx.sjt.lxshop.privateimage;

/**
 * Callback for album choices: an image path, or a selection given as a position string plus a
 * type.
 */
public interface AblumCall {
	void ImagePath(String imagepath);

	void Select(String position, int type);
}
