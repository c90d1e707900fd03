/*
 * Callback that receives a chosen province, city and district plus a flag string.
 */
package shop.lx.sjt.lxshop.InterFace;

public interface AddressCall {
    void Select(String province, String city, String district, String flag);
}
