package cn.garlelia.sview;

/**
 * One entry of a NineView cell; NineView only keeps these in its data lists.
 */
public class NineItem {
}
