package androidx.core;

public final class R {
  private R() {}

  public static final class id {
    public static final int info = 2130968594;

    private id() {}
  }
}
