package shop.lx.sjt.lxshop.JSON_object;

/** The special-offer list has the same shape as the follow list. */
public class SpecialPush extends FollowProduct {
}
