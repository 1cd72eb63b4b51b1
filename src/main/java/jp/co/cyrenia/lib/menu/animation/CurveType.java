/*
 * Lists curve shape names: parabola, trapezium, cubic, square root and logarithm.
 */
package jp.co.cyrenia.lib.menu.animation;

public enum CurveType{
	Parabola,Trapezium,Cubic,SquareRoot,Logarithm;
}
