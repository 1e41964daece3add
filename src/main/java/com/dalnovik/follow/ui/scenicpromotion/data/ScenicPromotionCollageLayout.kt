package com.dalnovik.follow.ui.scenicpromotion.data

/** Tile arrangement of a spot's preview collage, by the number of previews (0 to 4+). */
enum class ScenicPromotionCollageLayout { EMPTY, SINGLE, TWO, THREE, FOUR }
