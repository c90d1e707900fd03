/*
 * Its a() passes g.y under 2, g.q_2 converted by access$7000 under 1 and g.r converted under 20,
 * all on the f.a() instance, then calls the owner's f().
 */
package com.igexin.push.core.b;

class t
  extends com.igexin.push.b.d
{
  final f a;
  
  t(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f instance = f.a();
    f.access$6800(instance, c_3, 2, com.igexin.push.core.g.y);
    f.access$6900(instance, c_3, 1, f.access$7000(this.a, String.valueOf(com.igexin.push.core.g.q_2)));
    f.access$6900(instance, c_3, 20, f.access$7000(this.a, com.igexin.push.core.g.r));
    this.a.f();
  }
}
