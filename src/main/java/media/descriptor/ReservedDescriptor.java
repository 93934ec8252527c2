/*
 * Abstract descriptor registered for tag 0 that adds nothing to BaseDescriptor.
 */
package media.descriptor;

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.Descriptor;

@Descriptor(tags = {0})
abstract public class ReservedDescriptor extends BaseDescriptor {
}
