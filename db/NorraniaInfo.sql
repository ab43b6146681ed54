-- Makes src/main/assets/NorraniaInfo.db, the read-only sample data of the app:
--   rm -f src/main/assets/NorraniaInfo.db && sqlite3 src/main/assets/NorraniaInfo.db < db/NorraniaInfo.sql
CREATE TABLE Chapter (
	_id INTEGER PRIMARY KEY,
	ParentId INTEGER NOT NULL,
	Name TEXT NOT NULL,
	Description TEXT,
	ImageFileName TEXT,
	UseSplitView INTEGER,
	SortOrder TEXT,
	IsPurchase INTEGER
);

CREATE TABLE Article (
	_id INTEGER PRIMARY KEY,
	ChapterId INTEGER NOT NULL,
	Title TEXT NOT NULL,
	Introduction TEXT,
	Description TEXT,
	ImageFileName TEXT,
	SortOrder TEXT
);

INSERT INTO Chapter VALUES
	(1, 0, 'Verkeer', 'Regels op de weg', 'verkeer.png', 0, '1', 0),
	(2, 0, 'Wonen', 'Huren en kopen', 'wonen.png', 1, '2', 0),
	(3, 0, 'Werk', 'Rechten van werknemers', 'werk.png', 0, '3', 0),
	(4, 0, 'Belastingen', 'Aangifte en aanslag', 'belastingen.png', 0, '4', 1),
	(5, 0, 'Begrippen', 'Woordenlijst', NULL, 0, '5', 0),
	(11, 1, 'Snelheid', 'Maximumsnelheden', NULL, 0, '1', 0),
	(12, 1, 'Parkeren', 'Waar en hoe lang', NULL, 0, '2', 0),
	(121, 12, 'Blauwe zone', 'Parkeren met een parkeerschijf', NULL, 0, '1', 0),
	(122, 12, 'Betaald parkeren', 'Automaten en apps', NULL, 0, '2', 0),
	(21, 2, 'Huur', 'Het huurcontract', NULL, 0, '1', 0),
	(22, 2, 'Eigendom', 'Een woning kopen', NULL, 0, '2', 0),
	(221, 22, 'Notaris', 'De akte bij de notaris', NULL, 0, '1', 0),
	(41, 4, 'Aangifte', 'De jaarlijkse aangifte', NULL, 0, '1', 0);

INSERT INTO Article VALUES
	(1, 11, 'Binnen de bebouwde kom', 'In de bebouwde kom geldt 50 km/u.', 'Op sommige wegen geldt <b>30 km/u</b>; borden gaan voor.', 'snelheidsbord.png', '1'),
	(2, 11, 'Buiten de bebouwde kom', 'Buiten de bebouwde kom geldt 70 km/u.', 'Op de autosnelweg geldt <i>120 km/u</i>.', NULL, '2'),
	(3, 11, 'Boetes', 'Te snel rijden kost geld.', '<ul><li>tot 10 km/u: een minnelijke schikking</li><li>daarboven: de rechter</li></ul>', NULL, '3'),
	(4, 121, 'Parkeerschijf', 'Leg de schijf zichtbaar achter de voorruit.', 'Zet de schijf op het <b>volgende halfuur</b> na aankomst.', NULL, '1'),
	(5, 121, 'Maximale duur', 'In een blauwe zone mag u twee uur parkeren.', 'Borden kunnen een andere duur geven.', NULL, '2'),
	(6, 21, 'Huurcontract', 'Een huurcontract is schriftelijk.', 'Het contract wordt <b>geregistreerd</b> binnen twee maanden.', 'huurcontract.png', '1'),
	(7, 21, 'Waarborg', 'De waarborg is ten hoogste twee maanden huur.', 'De waarborg staat op een geblokkeerde rekening.', NULL, '2'),
	(8, 221, 'De akte', 'De notaris verlijdt de authentieke akte.', 'Koper en verkoper tekenen <i>samen</i>.', NULL, '1'),
	(9, 3, 'Arbeidsovereenkomst', 'Een overeenkomst voor bepaalde of onbepaalde tijd.', 'De overeenkomst vermeldt <b>loon</b> en uren.', NULL, '1'),
	(10, 3, 'Opzegtermijn', 'De termijn hangt af van de anciënniteit.', 'Een opzeg gebeurt <i>schriftelijk</i>.', NULL, '2'),
	(11, 3, 'Vakantie', 'Voltijds werk geeft twintig vakantiedagen.', 'Vakantiegeld wordt in mei of juni betaald.', NULL, '3'),
	(12, 41, 'Termijn', 'De aangifte is op tijd in te dienen.', 'Laat ingediende aangiften geven een <b>boete</b>.', NULL, '1'),
	(13, 5, 'Wet', 'Een regel van het parlement.', 'Een wet wordt in het Staatsblad bekendgemaakt.', NULL, '1');
