package ca.obbezo.licenseSystem.lang;

public abstract interface Factory<T>
{
  public abstract T create();
}
