/*
 * Its a() converts the captured string with access$7000 on the owner, then passes c_3, 30 and the
 * result to access$6900.
 */
package com.igexin.push.core.b;

class n
  extends com.igexin.push.b.d
{
  final f b;
  final String a;
  
  n(f owner, String value)
  {
    this.b = owner;
    this.a = value;
  }
  
  @Override
  public void a()
  {
    f.access$6900(f.a(), c_3, 30, f.access$7000(this.b, this.a));
  }
}
