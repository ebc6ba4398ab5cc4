/*
 * Fields come from the JSON by name; the two names stay null and the numbers stay 0 when missing.
 */
package com.evrivo.translation.node;

/** A sound of this dictionary (soundId), or of another one (extDixtId, extSndId, extSoundName). */
public class SoundNode extends Node
{
    public int soundId;
    public String soundName;
    public int extDixtId;
    public int extSndId;
    public String extSoundName;
}
