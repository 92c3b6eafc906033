package g.injection;

/**
 * Component that supplies view model providers keyed by class name.
 */
public abstract class ViewModelComponentBase implements m0.b.a.c.b.d.b, m0.b.b.a {}
