// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's @ViewModelInject (no usable version served).
package androidx.hilt.lifecycle;

@java.lang.annotation.Target(java.lang.annotation.ElementType.CONSTRUCTOR)
public @interface ViewModelInject {}
