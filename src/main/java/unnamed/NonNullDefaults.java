/*
 * Empty package-private interface marked ParametersAreNonnullByDefault; it declares no members.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface NonNullDefaults {
}
