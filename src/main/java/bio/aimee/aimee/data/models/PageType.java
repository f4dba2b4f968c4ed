package bio.aimee.aimee.data.models;

/**
 * A type of page, as listed by getPageTypes. No screen reads its fields yet.
 */
public class PageType {
}
