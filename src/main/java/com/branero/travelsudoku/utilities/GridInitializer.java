/*
 * Builds the list of per-cell display attributes for a grid type, one CellAttributes per cell in
 * row-major order. Each cell gets thick edges on box boundaries and outer borders. Its color
 * alternates between colorOne and colorTwo box by box, giving a checkerboard of boxes. Types 4, 6
 * and 12 walk a single counter i from 1 and carry flags from cell to cell; type 9 uses nested row
 * and column loops. A type matching no case gives an empty list.
 */
package com.branero.travelsudoku.utilities;

import com.branero.travelsudoku.datacontainers.CellAttributes;

import java.util.ArrayList;

public class GridInitializer {

	public static ArrayList<CellAttributes> initializeGrid(int gridType){

		// beginColor is the color that a band of boxes starts with, and tmpColor is the color of
		// the current cell; both carry across loop iterations.
		int beginColor = CellAttributes.colorOne;
		int tmpColor = beginColor;
        
		ArrayList<CellAttributes> data = new ArrayList<>();
		
		// drawThickTop marks that the next row starts a new band of boxes, and enableCheck marks
		// that the flag must be cleared at the end of that row; types 4, 6 and 12 use them.
		boolean drawThickTop = false;
		boolean enableCheck = false;
		
		switch(gridType){

		case FinalMembers.GRID_4:

			for(int i = 1; i<=16; i++){

				// The tenth argument is i, counting from 1 here, whereas type 9 passes c - 1,
				// counting from 0.
				CellAttributes tmp = new CellAttributes(0, true, true, false, 
						false, false, false, false, false, i, 0); 

				if(i%4 == 0){
					tmp.setRightBorder(true);
					tmp.setThickRight(true);
				}

				if(i > 12){
					tmp.setBottomBorder(true);
					tmp.setThickBottom(true);
				}		

				// Odd cells are columns 1 and 3, the left edge of each 2-wide box.
				if(i == 1 || i%2 == 1){tmp.setThickLeft(true);}

				// The first row always gets a thick top. At i = 8 the block below sets
				// drawThickTop, so cells 9 to 12 get one too. At i = 12 the check below clears it,
				// so only rows 1 and 3 have thick tops.
				if(i < 5 || drawThickTop){tmp.setThickTop(true);}
				if(i%4 == 0 && enableCheck == true){
					drawThickTop = false;
					enableCheck = false;
				}
				if(i%8 == 0){				
					if(drawThickTop == false){
						drawThickTop = true;
					}else{
						drawThickTop = false;
					}
					enableCheck = true;
				}

				// Color flips after every second cell, so cells 1-2 are colorOne and 3-4 colorTwo.
				// Four cells make two flips, so each row ends on its start color and needs no
				// reset. At i = 8 the start color flips, making cells 9-10 colorTwo and 11-12
				// colorOne.
				tmp.setColor(tmpColor);
				if(i%2 == 0){
					if(tmpColor == CellAttributes.colorOne){
						tmpColor = CellAttributes.colorTwo;
					}else{
						tmpColor = CellAttributes.colorOne;
					}
				}
				if(i%8 == 0){
					if(beginColor == CellAttributes.colorOne){
						beginColor = CellAttributes.colorTwo;
						tmpColor = beginColor;
					}else{
						beginColor = CellAttributes.colorOne;
						tmpColor = beginColor;
					}
				}

				data.add(tmp);

			}

			break;

		case FinalMembers.GRID_6:

			// 6 rows of 6 cells. Boxes are 2 wide and 3 tall, so the band and start-color flips
			// come every 18 cells, and each row restarts at beginColor.
			for(int i = 1; i<=36; i++){

				CellAttributes tmp = new CellAttributes(0, true, true, false, 
						false, false, false, false, false, i, 0); 

				if(i%6 == 0){
					tmp.setRightBorder(true);
					tmp.setThickRight(true);
				}

				if(i > 30){
					tmp.setBottomBorder(true);
					tmp.setThickBottom(true);
				}		

				// Odd cells are columns 1, 3 and 5, the left edges of the 2-wide boxes.
				if(i == 1 || i%2 == 1){tmp.setThickLeft(true);}

				// Same band logic as type 4 but with 18-cell bands: the flag is set at i = 18 and
				// cleared at i = 24, so rows 1 and 4 get thick tops.
				if(i < 7 || drawThickTop){tmp.setThickTop(true);}
				if(i%6 == 0 && enableCheck == true){
					drawThickTop = false;
					enableCheck = false;
				}
				if(i%18 == 0){				
					if(drawThickTop == false){
						drawThickTop = true;
					}else{
						drawThickTop = false;
					}
					enableCheck = true;
				}

				tmp.setColor(tmpColor);
				if(i%2 == 0){
					if(tmpColor == CellAttributes.colorOne){
						tmpColor = CellAttributes.colorTwo;
					}else{
						tmpColor = CellAttributes.colorOne;
					}
				}				
				if(i%6 == 0){ tmpColor = beginColor;}
				if(i%18 == 0){
					if(beginColor == CellAttributes.colorOne){
						beginColor = CellAttributes.colorTwo;
						tmpColor = beginColor;
					}else{
						beginColor = CellAttributes.colorOne;
						tmpColor = beginColor;
					}
				}
				data.add(tmp);

			}

			break;

        case FinalMembers.GRID_9:


            // c counts cells 1 to 81 across both loops and drives the coloring; c - 1 is the
            // cell's position, its id.
            int c = 1;
            // i is the row and j the column, each 1 to 9, so box edges come from i and j directly
            // instead of from carried flags.
            for(int i = 1; i <= 9; i++){
                for(int j = 1; j < 10; j++){
                    CellAttributes tmp = new CellAttributes(0, true, true, false,
                            false, false, false, false, false, c - 1, 0);

                    tmp.setColor(tmpColor);

                    // Color flips every 3 cells and resets to beginColor at each row end, since
                    // three flips would leave the wrong color. The start color flips every 27
                    // cells, one band of three rows.
                    if(c%3 == 0){
                        if(tmpColor == CellAttributes.colorOne){
                            tmpColor = CellAttributes.colorTwo;
                        }else{
                            tmpColor = CellAttributes.colorOne;
                        }
                    }
                    if(c%9 == 0){ tmpColor = beginColor;}
                    if(c%27 == 0){
                        if(beginColor == CellAttributes.colorOne){
                            beginColor = CellAttributes.colorTwo;
                            tmpColor = beginColor;
                        }else{
                            beginColor = CellAttributes.colorOne;
                            tmpColor = beginColor;
                        }
                    }


                    if(j == 1){tmp.setThickLeft(true);}
                    if(i == 1){tmp.setThickTop(true);}
                    // Thick bottoms on rows 3, 6 and 9 and thick rights on columns 3, 6 and 9,
                    // together with thick tops on row 1 and thick lefts on column 1, outline all
                    // nine boxes.
                    if(i == 9 || i == 3 || i == 6){
                        tmp.setThickBottom(true);
                    }
                    if(j == 3 || j == 6 || j == 9){
                        tmp.setThickRight(true);
                    }

                    c++;

                    data.add(tmp);
                }
            }

            break;

		case FinalMembers.GRID_12:

			// Boxes here are 3 wide and 4 tall: thick left on every third cell, and band flags and
			// start-color flips every 48 cells (four rows), so rows 1, 5 and 9 get thick tops.
			for(int i = 1; i<=144; i++){

				CellAttributes tmp = new CellAttributes(0, true, true, false, 
						false, false, false, false, false, i, 0); 

				if(i%12 == 0){
					tmp.setRightBorder(true);
					tmp.setThickRight(true);
				}

				if(i > 132){
					tmp.setBottomBorder(true);
					tmp.setThickBottom(true);
				}		

				if(i == 1 || i%3 == 1){tmp.setThickLeft(true);}

				if(i < 13 || drawThickTop){tmp.setThickTop(true);}
				if(i%12 == 0 && enableCheck == true){
					drawThickTop = false;
					enableCheck = false;
				}
				if(i%48 == 0){				
					if(drawThickTop == false){
						drawThickTop = true;
					}else{
						drawThickTop = false;
					}
					enableCheck = true;
				}

				tmp.setColor(tmpColor);
				if(i%3 == 0){
					if(tmpColor == CellAttributes.colorOne){
						tmpColor = CellAttributes.colorTwo;
					}else{
						tmpColor = CellAttributes.colorOne;
					}
				}
				if(i%12 == 0){ tmpColor = beginColor;}
				if(i%48 == 0){
					if(beginColor == CellAttributes.colorOne){
						beginColor = CellAttributes.colorTwo;
						tmpColor = beginColor;
					}else{
						beginColor = CellAttributes.colorOne;
						tmpColor = beginColor;
					}
				}

				data.add(tmp);

			}	

            break;
		}

		return data;

	}
}
