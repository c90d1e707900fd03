package shop.lx.sjt.lxshop.privateimage;

/**
 * Callback for album choices: an image path, or a chosen album given as its name plus its image
 * count.
 */
public interface AblumCall {
	void ImagePath(String imagepath);

	void Select(String name, int count);
}
