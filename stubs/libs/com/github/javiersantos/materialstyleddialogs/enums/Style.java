// Stand-in for MaterialStyledDialogs' style, written from this app's calls; not the library's code.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
