/*
 * Holds a resource ID constant, assigned once when the class is initialized.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {
  public static final int view_tree_lifecycle_owner;
  
  static {
    view_tree_lifecycle_owner = 2131296774;
  }
}
