package unnamed;

// The toolbar colour of a custom tab; callers put it in the intent themselves.
public final class CustomTabsColorBuilder {
    public Integer toolbarColor;
}
