/*
 * Its a() passes c_3, the number 40 and the captured boolean, as "true" or "false", to
 * access$6800.
 */
package com.igexin.push.core.b;

class s
  extends com.igexin.push.b.d
{
  final f b;
  final boolean a;
  
  s(f owner, boolean flag)
  {
    this.b = owner;
    this.a = flag;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 40, String.valueOf(this.a));
  }
}
