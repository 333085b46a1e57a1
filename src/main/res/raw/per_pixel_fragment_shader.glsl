precision mediump float;

uniform vec3 u_LightPos;        // the light, in eye space
uniform sampler2D u_Texture;    // the skin
uniform float u_AlphaCutoff;    // 0.0 for the base layer, 0.5 for the outer layer

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main()
{
    vec4 texel = texture2D(u_Texture, v_TexCoordinate);
    if (texel.a < u_AlphaCutoff) {
        discard;
    }
    vec3 toLight = u_LightPos - v_Position;
    float distance = length(toLight);
    float diffuse = max(dot(normalize(v_Normal), normalize(toLight)), 0.0);
    diffuse = diffuse / (1.0 + 0.0002 * distance * distance);
    float light = min(diffuse + 0.35, 1.0);
    gl_FragColor = vec4(texel.rgb * light, 1.0);
}
