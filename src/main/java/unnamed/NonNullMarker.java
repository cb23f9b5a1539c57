/*
 * Package-private interface with no members, annotated ParametersAreNonnullByDefault.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface NonNullMarker {
}
