/*
 * Its a() passes c_3, 2 and g.y to access$6800, then calls e.e() when e.c() returns null or a
 * string of at most five characters.
 */
package com.igexin.push.core.b;

class w
  extends com.igexin.push.b.d
{
  final f a;
  
  w(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 2, com.igexin.push.core.g.y);
    String str = com.igexin.push.util.e.c();
    if ((str == null) || (str.length() <= 5)) {
      com.igexin.push.util.e.e();
    }
  }
}
