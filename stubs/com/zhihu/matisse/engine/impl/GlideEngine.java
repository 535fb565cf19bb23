// Stand-in for the Matisse image picker library, written for this project.
package com.zhihu.matisse.engine.impl;

/**
 * The image engine a selection names. The stand-in's picker lists paths as text and loads no
 * thumbnails, so it has no members.
 */
public class GlideEngine {
}
