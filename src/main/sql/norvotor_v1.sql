-- The recipe database that the build packs as the asset norvotor_v1
PRAGMA user_version = 1;
CREATE TABLE Cake_tbl (id INTEGER PRIMARY KEY, RecipeName TEXT, RecipeIngredients TEXT, RecipeMethod TEXT, RecipeImage TEXT);
INSERT INTO Cake_tbl VALUES (1, 'Chocolate Cake',
'200 g flour
200 g sugar
50 g cocoa powder
2 eggs
250 ml milk
100 ml oil',
'1. Heat the oven to 180 C.
2. Mix the flour, sugar and cocoa.
3. Beat in the eggs, milk and oil.
4. Bake in a greased tin for 35 minutes.',
'Chocolate_Cake');
INSERT INTO Cake_tbl VALUES (2, 'Vanilla Sponge',
'175 g butter
175 g sugar
3 eggs
175 g self-raising flour
1 tsp vanilla extract',
'1. Heat the oven to 180 C.
2. Cream the butter and sugar.
3. Beat in the eggs and vanilla, then fold in the flour.
4. Bake for 25 minutes.',
'Vanilla_Sponge');
INSERT INTO Cake_tbl VALUES (3, 'Carrot Cake',
'250 g grated carrot
200 g flour
150 g brown sugar
3 eggs
150 ml oil
1 tsp cinnamon',
'1. Heat the oven to 170 C.
2. Whisk the eggs, sugar and oil.
3. Stir in the carrot, flour and cinnamon.
4. Bake for 45 minutes and cool before icing.',
'carrot_cake');
