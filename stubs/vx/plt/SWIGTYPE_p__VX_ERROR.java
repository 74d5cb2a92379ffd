// Stand-in for the VoIP engine's error handle (the real one wraps a native pointer).
package vx.plt;

/**
 * Holds no native pointer and can be built with new, unlike SWIG's pointer wrappers, whose
 * constructors are protected.
 */
public class SWIGTYPE_p__VX_ERROR {
}
