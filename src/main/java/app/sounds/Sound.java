package app.sounds;

/** A sound of the sound lists and the search: id, name, description, section, picture, audio URL, favourite flag ("1"). */
public class Sound {
    public String id, soundName, description, section, thumbnail, audioUrl, created, fav;
}
