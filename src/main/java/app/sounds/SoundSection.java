/*
 * Plain holder for a section's name and its sounds; the list starts empty.
 */
package app.sounds;

import java.util.ArrayList;

class SoundSection {
    public String name;
    ArrayList<Sound> sounds = new ArrayList<>();

    public SoundSection() {
    }
}
