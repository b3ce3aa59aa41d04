#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;

// Plain sea: blue, lighter in slow waves that move with time.
void main() {
    float wave = 0.5 + 0.25 * sin(v_texCoords.x * 12.0 + time * 2.0) + 0.25 * sin(v_texCoords.y * 9.0 - time * 1.5);
    vec3 deep = vec3(0.05, 0.25, 0.55);
    vec3 light = vec3(0.25, 0.6, 0.85);
    gl_FragColor = vec4(mix(deep, light, wave), 1.0) * v_color * texture2D(u_texture, v_texCoords);
}
