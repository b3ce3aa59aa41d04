package de.belladex.hasi;

/**
 * Shader programs shared by the engine.
 */
public class Shaders {
}
